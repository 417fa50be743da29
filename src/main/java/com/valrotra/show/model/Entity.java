/*
 * Empty abstract base; subclasses inherit the Identifiable type without gaining members.
 */
package com.valrotra.show.model;

import unnamed.Identifiable;

public abstract class Entity implements Identifiable {

}
