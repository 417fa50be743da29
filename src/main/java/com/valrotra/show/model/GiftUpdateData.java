package com.valrotra.show.model;

/** Gift resource update info, held by ConfigsManager; no member is read yet. */
public class GiftUpdateData {
}
