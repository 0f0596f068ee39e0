/* Stand-in for the PLM server's Java API (not the project's code): a collection of related objects. */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.util.ArrayList;
import java.util.List;

public class Datacollection {

  private final List<Dataobject> dataobjects = new ArrayList<Dataobject>();

  public List<Dataobject> getDataobjects() {
    return dataobjects;
  }
}
