package com.obveto.client;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public class MissingNameAttrVisitor extends NodeVisitor {
    public final MissingNameNodeVisitor owner;

    public MissingNameAttrVisitor(MissingNameNodeVisitor owner, NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = owner;
    }

    @Override
    public void attr(String ns, String name, int resId, int type, Object obj) {
        if (FileFilterSpec.lookup("").equals(name)) {
            this.owner.owner.found.add(obj.toString());
        }

        super.attr(ns, name, resId, type, obj);
    }
}
