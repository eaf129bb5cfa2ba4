package com.obveto.client;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public class MapValueAttrVisitor extends NodeVisitor {
    public final MapValueChildVisitor owner;
    public final Object[] extraInfo;

    public MapValueAttrVisitor(MapValueChildVisitor mapChildV, NodeVisitor parentVisitor, Object[] extraInfo) {
        super(parentVisitor);
        this.owner = mapChildV;
        this.extraInfo = extraInfo;
    }

    @Override
    public void attr(String ns, String name, int resId, int type, Object obj) {
        if (AppUtil.xorString("").equals(ns) && name.equals(ColorNames.lookup(""))) {
            this.extraInfo[0] = obj;
            super.attr(ns, name, resId, type, obj);
        } else if (AppUtil.xorString("").equals(ns) && name.equals(ColorNames.lookup(""))) {
            if (this.owner.owner.owner.nameMap.containsKey(this.extraInfo[0])) {
                this.extraInfo[1] = obj;
                obj = this.owner.owner.owner.nameMap.getOrDefault(this.extraInfo[0], obj.toString());
                super.attr(ns, name, resId, 3, obj);
            } else {
                super.attr(ns, name, resId, type, obj);
            }
        } else {
            super.attr(ns, name, resId, type, obj);
        }

    }
}
