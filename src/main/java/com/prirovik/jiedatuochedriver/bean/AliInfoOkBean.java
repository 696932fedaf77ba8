/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.prirovik.jiedatuochedriver.bean;

public class AliInfoOkBean {
}
