package com.selnotor.appcore;

import java.io.IOException;

public interface ProtoMessage {
    int computeSize();

    void writeTo(ProtoWriter writer) throws IOException;
}
