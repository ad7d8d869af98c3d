package com.ibm.wca.subsys;

/**
 * A deployment sub-system, run by its host.
 */
public interface SubSystemIntf {

	/**
	 * Abort the sub-system deployment process
	 */
	public boolean abort();

	/**
	 * Commit the sub-system deployment process
	 */
	public boolean commit();

	/**
	 * Execute the sub-system, take information from the input XML file given by inputName
	 */
	public String execute(String inputName, String ssID);

	/**
	 * Rollback the previous successfully committed operation
	 */
	public boolean rollback();
} //SubSystemIntf
