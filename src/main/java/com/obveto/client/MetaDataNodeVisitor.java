package com.obveto.client;

import com.obveto.submit.core.model.MarketApp;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public class MetaDataNodeVisitor extends NodeVisitor {
    public final MetaDataVisitor owner;

    public MetaDataNodeVisitor(MetaDataVisitor owner, NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = owner;
    }

    @Override
    public NodeVisitor child(String ns, String name) {
        NodeVisitor parentChild = super.child(ns, name);
        return MarketApp.decodeMarketAppText("").equals(name) ? new MetaDataEntryVisitor(this, parentChild, parentChild) : parentChild;
    }
}
