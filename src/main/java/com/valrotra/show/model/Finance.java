package com.valrotra.show.model;

/** The current user's finance, held by DataManager; no member is read yet. */
public class Finance {
}
