package com.fr.data.factory;

/**
 * 带名字的Map工厂
 */
public abstract class AbstractMapFactory extends MapFactory {
	/**
	 * The name is null until setName is called, and it serves as MapFactory.getName.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
