package com.obveto.client;

import java.util.List;
import java.util.Map;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public final class MetaDataVisitor extends AxmlVisitor {
    public final Map names;
    public final List added;

    @Override
    public NodeVisitor child(String ns, String name) {
        NodeVisitor parentVisitor = super.child(ns, name);
        return new MetaDataNodeVisitor(this, parentVisitor);
    }

    public MetaDataVisitor(AxmlVisitor axmlVisitor, Map names, List added) {
        super(axmlVisitor);
        this.names = names;
        this.added = added;
    }
}
