/*
 * A class with no fields, constructors or methods of its own.
 */
package com.prirovik.jiedatuochedriver.bean;

public class PayBean {
}
