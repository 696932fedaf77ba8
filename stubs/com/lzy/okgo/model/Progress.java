/*
 * Stand-in for OkGo's transfer progress (com.lzy.okgo.model.Progress): only the type the callback
 * signatures name; this stand-in reports no progress.
 */
package com.lzy.okgo.model;

public class Progress {
}
