package com.my.app.bean;

/**
 * Optional cards owned per quality tier.
 */
public class MineCardInfo {

	public Integer normalCardNum;
	public Integer preciousCardNum;
	public Integer rareCardNum;
	public Integer superCardNum;
}
