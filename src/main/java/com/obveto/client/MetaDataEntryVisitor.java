package com.obveto.client;

import java.util.Iterator;
import java.util.Map;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public class MetaDataEntryVisitor extends NodeVisitor {
    public final MetaDataNodeVisitor owner;
    public final NodeVisitor target;
   private String currentName;

   public MetaDataEntryVisitor(MetaDataNodeVisitor owner, NodeVisitor parentVisitor, NodeVisitor target) {
      super(parentVisitor);
      this.owner = owner;
      this.target = target;
   }

   @Override
   public void end() {
      Iterator i = this.owner.owner.names.entrySet().iterator();

      while(true) {
         while(true) {
            Map.Entry entry;
            do {
               if (!i.hasNext()) {
                  super.end();
                  return;
               }

               entry = (Map.Entry)i.next();
            } while(this.owner.owner.added.contains(entry.getKey()));

            NodeVisitor child = this.target.child(null, ClientException2.unscramble(""));
            // 16842755 and 16842788 are the resource ids of android:name and android:value
            child.attr(Messages.lookup(""), ClientException2.unscramble(""), 16842755, TYPE_STRING, entry.getKey());
            child.attr(Messages.lookup(""), ClientException2.unscramble(""), 16842788, TYPE_STRING, entry.getValue());
            child.end();
         }
      }
   }

   @Override
   public NodeVisitor child(String ns, String name) {
      NodeVisitor parentChild = super.child(ns, name);
      return Messages.lookup("").equals(name) ? new NodeVisitor(parentChild) {
         @Override
         public void attr(String ns, String name, int resId, int type, Object obj) {
            if (NamespaceLookupA.lookup("").equals(name) && MetaDataEntryVisitor.this.owner.owner.names.containsKey(obj)) {
               MetaDataEntryVisitor.this.currentName = obj.toString();
               super.attr(ns, name, resId, type, obj);
            } else if (!StringUtils2.isBlank(MetaDataEntryVisitor.this.currentName) && ServerException.lookup("").equals(name)) {
               super.attr(ns, name, resId, TYPE_STRING, MetaDataEntryVisitor.this.owner.owner.names.get(MetaDataEntryVisitor.this.currentName));
               MetaDataEntryVisitor.this.owner.owner.added.add(MetaDataEntryVisitor.this.currentName);
               MetaDataEntryVisitor.this.currentName = null;
            } else {
               super.attr(ns, name, resId, type, obj);
            }

         }
      } : parentChild;
   }

}
