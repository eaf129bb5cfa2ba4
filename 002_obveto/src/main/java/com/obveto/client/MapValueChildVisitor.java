package com.obveto.client;

import com.obveto.submit.core.model.SubmitElement;

import pxb.android.axml.AxmlVisitor;

public class MapValueChildVisitor extends AxmlVisitor.NodeVisitor {
    public final MapValueNodeVisitor owner;

    public MapValueChildVisitor(MapValueNodeVisitor mapNodeV, AxmlVisitor.NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = mapNodeV;
    }

    @Override
    public void end() {
        super.end();
    }

    @Override
    public AxmlVisitor.NodeVisitor child(String ns, String name) {
        Object[] extraInfo = new Object[2];
        return name.equals(SubmitElement.decodeSubmitElementText("")) ? new MapValueAttrVisitor(this, super.child(ns, name), extraInfo) : super.child(ns, name);
    }
}
