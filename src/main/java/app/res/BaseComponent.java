package app.res;

import E6.b_2;

/**
 * Application-level component contract, including the ready callback.
 */
public abstract class BaseComponent implements
    b_2.b_3,
    E6.g_2.a_2,
    G6.a_2,
    TimingApplicationListener {
}
