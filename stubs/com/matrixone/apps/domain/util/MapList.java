/* Stand-in for the PLM server's Java API (not the project's code): a list of maps. */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

public class MapList extends ArrayList<Map> {

  private static final long serialVersionUID = 1L;
}
