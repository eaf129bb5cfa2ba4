package com.obveto.client;

import com.obveto.submit.core.model.SubmitElement;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public class MapValueChildVisitor extends NodeVisitor {
    public final MapValueNodeVisitor owner;

    public MapValueChildVisitor(MapValueNodeVisitor owner, NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = owner;
    }

    @Override
    public void end() {
        super.end();
    }

    @Override
    public NodeVisitor child(String ns, String name) {
        Object[] nameAndValue = new Object[2];
        return name.equals(SubmitElement.decodeSubmitElementText("")) ? new MapValueAttrVisitor(this, super.child(ns, name), nameAndValue) : super.child(ns, name);
    }
}
