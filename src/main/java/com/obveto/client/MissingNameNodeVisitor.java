package com.obveto.client;

import java.util.Iterator;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public class MissingNameNodeVisitor extends NodeVisitor {
    public final MissingNameVisitor owner;

    public MissingNameNodeVisitor(MissingNameVisitor owner, NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = owner;
    }

    @Override
    public NodeVisitor child(String ns, String name) {
        NodeVisitor parentChild = super.child(ns, name);
        return PreciseNumbers.unscramble("").equals(name) ? new MissingNameAttrVisitor(this, parentChild) : parentChild;
    }

    @Override
    public void end() {
        Iterator i = this.owner.unlisted.iterator();

        while(true) {
            while(true) {
                String name;
                do {
                    if (!i.hasNext()) {
                        super.end();
                        return;
                    }

                    name = (String)i.next();
                } while(this.owner.found.contains(name));

                NodeVisitor child = this.nv.child(null, NamespaceLookupA.lookup(""));
                // 16842755 is the resource id of android:name
                child.attr(PreciseNumbers.unscramble(""), NamespaceLookupA.lookup(""), 16842755, TYPE_STRING, name);
                child.end();
            }
        }
    }
}
