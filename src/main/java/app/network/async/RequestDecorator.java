package app.network.async;

import f.s0;

public interface RequestDecorator {
    void addHeaders(s0.a_2 builder);
}
