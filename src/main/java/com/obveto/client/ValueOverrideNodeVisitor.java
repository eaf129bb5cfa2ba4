package com.obveto.client;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public class ValueOverrideNodeVisitor extends NodeVisitor {
    public final ValueOverrideVisitor owner;

    public ValueOverrideNodeVisitor(ValueOverrideVisitor owner, NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = owner;
    }

    @Override
    public void attr(String ns, String name, int resId, int type, Object obj) {
        if (this.owner.valueMap.keySet().contains(name)) {
            if (obj instanceof Integer) {
                obj = Integer.valueOf((String) this.owner.valueMap.get(name));
            } else {
                obj = this.owner.valueMap.get(name);
            }
        }

        super.attr(ns, name, resId, type, obj);
    }
}
