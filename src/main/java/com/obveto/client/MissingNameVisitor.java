package com.obveto.client;

import java.util.List;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public final class MissingNameVisitor extends AxmlVisitor {
    public final List found;
    public final List unlisted;

    public MissingNameVisitor(AxmlVisitor axmlVisitor, List found, List unlisted) {
        super(axmlVisitor);
        this.found = found;
        this.unlisted = unlisted;
    }

    @Override
    public NodeVisitor child(String ns, String name) {
        NodeVisitor parentVisitor = super.child(ns, name);
        return new MissingNameNodeVisitor(this, parentVisitor);
    }
}
