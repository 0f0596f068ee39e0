/* Stand-in for the PLM server's Java API (not the project's code): connections of server.Store. */
package com.matrixone.apps.domain;

import com.matrixone.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class DomainRelationship {

  public static MapList getInfo(Context context, String[] ids, StringList selects) {
    MapList rows = new MapList();
    for (String id : ids)
      rows.add(context.getStore().connectionRow(id, selects));
    return rows;
  }

  public static void setAttributeValues(Context context, String id, Map attributes) {
    context.getStore().setAttributes(true, id, attributes);
  }
}
