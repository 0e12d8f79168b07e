package app.res;

import D6.c_2;

/**
 * Fragment-scoped component contract.
 */
public abstract class BaseFragmentComponent implements A6.d_2,
    c_2.c_3,
    G6.a_2 {

}
