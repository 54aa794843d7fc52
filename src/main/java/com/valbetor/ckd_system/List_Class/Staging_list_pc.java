/*
 * Holds one row that pairs identifying texts (id, dist, model, pc_no) with control, case and line
 * numbers. All values are Strings, filled through the constructor or setters and read through the
 * getters.
 */
package com.valbetor.ckd_system.List_Class;

public class Staging_list_pc {
	
	String id ;
	String dist ;
	String model_no ;
	String model_type ;
	String pc_no ;
	
	/**
	 * These three fields are what this class adds beyond the identifying fields it shares by name
	 * with Staging_list.
	 */
	String control_no ;
	String case_no ;
	String line_no ;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDist() {
		return dist;
	}
	public void setDist(String dist) {
		this.dist = dist;
	}
	public String getModel_no() {
		return model_no;
	}
	public void setModel_no(String model_no) {
		this.model_no = model_no;
	}
	public String getModel_type() {
		return model_type;
	}
	public void setModel_type(String model_type) {
		this.model_type = model_type;
	}
	public String getPc_no() {
		return pc_no;
	}
	public void setPc_no(String pc_no) {
		this.pc_no = pc_no;
	}
	public String getControl_no() {
		return control_no;
	}
	public void setControl_no(String control_no) {
		this.control_no = control_no;
	}
	public String getCase_no() {
		return case_no;
	}
	public void setCase_no(String case_no) {
		this.case_no = case_no;
	}
	public String getLine_no() {
		return line_no;
	}
	public void setLine_no(String line_no) {
		this.line_no = line_no;
	}
	/**
	 * Eight String parameters in field order; none is checked, so null or empty values are stored
	 * unchanged.
	 */
	public Staging_list_pc(String id, String dist, String model_no, String model_type, String pc_no, String control_no,
			String case_no, String line_no) {
		super();
		this.id = id;
		this.dist = dist;
		this.model_no = model_no;
		this.model_type = model_type;
		this.pc_no = pc_no;
		this.control_no = control_no;
		this.case_no = case_no;
		this.line_no = line_no;
	}
	
	

}
