package com.obveto.client;

import java.util.Iterator;

import pxb.android.axml.AxmlVisitor;

public class MissingNameNodeVisitor extends AxmlVisitor.NodeVisitor {
    public final MissingNameVisitor owner;

    public MissingNameNodeVisitor(MissingNameVisitor missV, AxmlVisitor.NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = missV;
    }

    @Override
    public AxmlVisitor.NodeVisitor child(String ns, String name) {
        AxmlVisitor.NodeVisitor parentChild = super.child(ns, name);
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

                AxmlVisitor.NodeVisitor child = this.nv.child((String)null, NamespaceLookupA.lookup(""));
                // 16842755 is the resource id of android:name
                child.attr(PreciseNumbers.unscramble(""), NamespaceLookupA.lookup(""), 16842755, 3, name);
                child.end();
            }
        }
    }
}
