/*
 * Plain bean for the Hibernate table tests whose id, name and price properties match the three
 * columns of the ITEM table that HibernateTableDataTest creates.
 */
package com.fr.data.impl;

/**
 * Entity mapped by HibernateItem.hbm.xml for HibernateTableDataTest.
 */
public class HibernateItem {
	private Integer id;
	private String name;
	private Double price;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
