package com.obveto.client;

import com.obveto.submit.core.model.MarketApp;

import pxb.android.axml.AxmlVisitor;

public class MetaDataNodeVisitor extends AxmlVisitor.NodeVisitor {
    public final MetaDataVisitor owner;

    public MetaDataNodeVisitor(MetaDataVisitor metaDataV, AxmlVisitor.NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = metaDataV;
    }

    @Override
    public AxmlVisitor.NodeVisitor child(String ns, String name) {
        AxmlVisitor.NodeVisitor parentChild = super.child(ns, name);
        return MarketApp.decodeMarketAppText("").equals(name) ? new MetaDataEntryVisitor(this, parentChild, parentChild) : parentChild;
    }
}
