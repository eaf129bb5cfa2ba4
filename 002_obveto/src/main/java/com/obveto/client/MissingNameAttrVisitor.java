package com.obveto.client;

import pxb.android.axml.AxmlVisitor;

public class MissingNameAttrVisitor extends AxmlVisitor.NodeVisitor {
    public final MissingNameNodeVisitor owner;

    public MissingNameAttrVisitor(MissingNameNodeVisitor missNodeV, AxmlVisitor.NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = missNodeV;
    }

    @Override
    public void attr(String ns, String name, int resId, int type, Object obj) {
        if (FileFilterSpec.lookup("").equals(name)) {
            this.owner.owner.found.add(obj.toString());
        }

        super.attr(ns, name, resId, type, obj);
    }
}
