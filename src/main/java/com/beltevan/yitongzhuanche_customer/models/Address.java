/*
 * Serializable address record whose equality and hash use only id. Two Addresses with the same id
 * are equal even if name or city differ, and two with null ids are equal. toString returns name.
 */
package com.beltevan.yitongzhuanche_customer.models;

import java.io.Serializable;

public class Address implements Serializable {

	public String id;
	public String name;
	public String city;

	public Address(){}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Address)) {
			return false;
		}
		String otherId = ((Address) o).id;
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		// Spinners show the name.
		return name;
	}
}
