/*
 * One int id, assigned in a static block rather than inlined as a constant.
 */
package app.common;

public final class RawRes {

    public static final int dma_shared_errors_gen;

    static {
        dma_shared_errors_gen = 2131558404;
    }
}
