/* Stand-in for the Talon database object library: an object that has a datatype, with its length, or precision and scale. */
package com.lanronia.dbobject.generic;

public abstract class DatatypeContainer extends ObjectRoot {

	private String datatype;

	private Integer length;

	private Integer precision;

	private Integer scale;

	protected DatatypeContainer(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}
}
