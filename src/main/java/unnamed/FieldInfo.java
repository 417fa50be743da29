/*
 * Pairs a field's type name with its name as two strings. toString prints them under the label
 * FieldDB, for example FieldDB [fieldType=int, fieldName=id].
 */
package unnamed;

public class FieldInfo {

	private String fieldType;
	private String fieldName;

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@Override
	public String toString() {
		return "FieldDB [fieldType=" + fieldType + ", fieldName=" + fieldName + "]";
	}

}
