/* Stand-in for the PLM server's Java API (not the project's code): whether a select reads a business object or a connection. */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

public enum ExpressionType {
  BUS, REL
}
