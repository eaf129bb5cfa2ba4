package com.obveto.client;

import java.util.List;
import java.util.Map;

import pxb.android.axml.AxmlVisitor;

public final class MetaDataVisitor extends AxmlVisitor {
    public final Map names;
    public final List added;

    @Override
    public AxmlVisitor.NodeVisitor first(String ns, String name) {
        AxmlVisitor.NodeVisitor parentVisitor = super.first(ns, name);
        return new MetaDataNodeVisitor(this, parentVisitor);
    }

    public MetaDataVisitor(AxmlVisitor axmlVisitor, Map names, List added) {
        super(axmlVisitor);
        this.names = names;
        this.added = added;
    }
}
