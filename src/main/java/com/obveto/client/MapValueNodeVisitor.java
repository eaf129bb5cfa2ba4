package com.obveto.client;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public class MapValueNodeVisitor extends NodeVisitor {
    public final MapValueVisitor owner;

    public MapValueNodeVisitor(MapValueVisitor owner, NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = owner;
    }

    @Override
    public NodeVisitor child(String ns, String name) {
        NodeVisitor parentChild = super.child(ns, name);
        return new MapValueChildVisitor(this, parentChild);
    }
}
