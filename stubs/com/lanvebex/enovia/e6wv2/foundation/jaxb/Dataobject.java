/* Stand-in for the PLM server's Java API (not the project's code): one related object, its values keyed by select name. */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.util.HashMap;
import java.util.Map;

public class Dataobject {

  private final Map<String, String> dataelements = new HashMap<String, String>();
  private final Map<String, String> relelements = new HashMap<String, String>();

  public Map<String, String> getDataelements() {
    return dataelements;
  }

  public Map<String, String> getRelelements() {
    return relelements;
  }
}
