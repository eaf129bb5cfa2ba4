package com.obveto.client;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public class MapValueAttrVisitor extends NodeVisitor {
    public final MapValueChildVisitor owner;
    public final Object[] nameAndValue;

    public MapValueAttrVisitor(MapValueChildVisitor owner, NodeVisitor parentVisitor, Object[] nameAndValue) {
        super(parentVisitor);
        this.owner = owner;
        this.nameAndValue = nameAndValue;
    }

    @Override
    public void attr(String ns, String name, int resId, int type, Object obj) {
        if (AppUtil.xorString("").equals(ns) && name.equals(ColorNames.lookup(""))) {
            this.nameAndValue[0] = obj;
            super.attr(ns, name, resId, type, obj);
        } else if (AppUtil.xorString("").equals(ns) && name.equals(ColorNames.lookup(""))) {
            if (this.owner.owner.owner.nameMap.containsKey(this.nameAndValue[0])) {
                this.nameAndValue[1] = obj;
                obj = this.owner.owner.owner.nameMap.getOrDefault(this.nameAndValue[0], obj.toString());
                super.attr(ns, name, resId, TYPE_STRING, obj);
            } else {
                super.attr(ns, name, resId, type, obj);
            }
        } else {
            super.attr(ns, name, resId, type, obj);
        }

    }
}
