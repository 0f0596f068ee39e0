/* Stand-in for the PLM server's Java API (not the project's code): a named select expression on a business object or a connection. */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;

public class Select {

  private final String name;
  private final String expression;
  private final ExpressionType type;

  /** The fourth and fifth arguments are not read here; callers pass null and false. */
  public Select(String name, String expression, ExpressionType type, Object format, boolean multiple) {
    this.name = name;
    this.expression = expression;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public String getExpression() {
    return expression;
  }

  public ExpressionType getType() {
    return type;
  }
}
