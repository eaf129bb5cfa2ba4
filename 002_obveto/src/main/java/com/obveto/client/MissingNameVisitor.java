package com.obveto.client;

import java.util.List;

import pxb.android.axml.AxmlVisitor;

public final class MissingNameVisitor extends AxmlVisitor {
    public final List found;
    public final List unlisted;

    public MissingNameVisitor(AxmlVisitor axmlVisitor, List found, List unlisted) {
        super(axmlVisitor);
        this.found = found;
        this.unlisted = unlisted;
    }

    @Override
    public AxmlVisitor.NodeVisitor first(String ns, String name) {
        AxmlVisitor.NodeVisitor parentVisitor = super.first(ns, name);
        return new MissingNameNodeVisitor(this, parentVisitor);
    }
}
