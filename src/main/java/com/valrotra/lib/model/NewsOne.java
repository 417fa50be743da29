package com.valrotra.lib.model;

/** The latest news item; its caller reads no member yet. */
public class NewsOne {
}
