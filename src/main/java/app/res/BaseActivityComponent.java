package app.res;

import E6.a_2;

/**
 * Activity-scoped component contract.
 */
public abstract class BaseActivityComponent implements A6.b_2,
    a_2.a_3,
    E6.b_2.d_2,
    G6.a_2 {
}
