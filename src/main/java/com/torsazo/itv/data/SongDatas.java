package com.torsazo.itv.data;

import java.io.Serializable;

/**
 * A plain bean of song fields, where each accessor reads or writes one field with no check,
 * conversion or default.
 */
public class SongDatas implements Serializable {
	
	/**
	 * The fixed serialVersionUID lets serialized instances be read back as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This class keeps Object's equals and hashCode, so two songs with the same songInfoId are
	 * still distinct objects in collections.
	 */
	private int songInfoId;
	private String songName;
	private int actorType;
	private String contentId;
	private String definition;
	private String status;
	private String produceDate;
	private String summary;
	private String songLanguage;
	private String styles;
	private String actorName;
	private String actorPy;
	/**
	 * price is a double, so decimal amounts may not be held exactly.
	 */
	private double price;
	/**
	 * These three flags are stored as int and any value is accepted; nothing here limits them to 0
	 * or 1.
	 */
	private int isShowOrder;
	private int isPhoneSource;
	private int isTVSource;


	/**
	 * @return the isShowOrder
	 */
	public int getIsShowOrder() {
		return isShowOrder;
	}

	/**
	 * @param isShowOrder the isShowOrder to set
	 */
	public void setIsShowOrder(int isShowOrder) {
		this.isShowOrder = isShowOrder;
	}

	/**
	 * @return the isPhoneSource
	 */
	public int getIsPhoneSource() {
		return isPhoneSource;
	}

	/**
	 * @param isPhoneSource the isPhoneSource to set
	 */
	public void setIsPhoneSource(int isPhoneSource) {
		this.isPhoneSource = isPhoneSource;
	}

	/**
	 * @return the isTVSource
	 */
	public int getIsTVSource() {
		return isTVSource;
	}

	/**
	 * @param isTVSource the isTVSource to set
	 */
	public void setIsTVSource(int isTVSource) {
		this.isTVSource = isTVSource;
	}

	/**
	 * @return the songName
	 */
	public String getSongName() {
		return songName;
	}

	/**
	 * @param songName
	 *            the songName to set
	 */
	public void setSongName(String songName) {
		this.songName = songName;
	}

	/**
	 * @return the songInfoId
	 */
	public int getSongInfoId() {
		return songInfoId;
	}

	/**
	 * @param songInfoId
	 *            the songInfoId to set
	 */
	public void setSongInfoId(int songInfoId) {
		this.songInfoId = songInfoId;
	}

	/**
	 * @return the actorType
	 */
	public int getActorType() {
		return actorType;
	}

	/**
	 * @param actorType
	 *            the actorType to set
	 */
	public void setActorType(int actorType) {
		this.actorType = actorType;
	}

	/**
	 * @return the contentId
	 */
	public String getContentId() {
		return contentId;
	}

	/**
	 * @param contentId
	 *            the contentId to set
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/**
	 * @return the definition
	 */
	public String getDefinition() {
		return definition;
	}

	/**
	 * @param definition
	 *            the definition to set
	 */
	public void setDefinition(String definition) {
		this.definition = definition;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the produceDate
	 */
	public String getProduceDate() {
		return produceDate;
	}

	/**
	 * @param produceDate
	 *            the produceDate to set
	 */
	public void setProduceDate(String produceDate) {
		this.produceDate = produceDate;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * @return the songLanguage
	 */
	public String getSongLanguage() {
		return songLanguage;
	}

	/**
	 * @param songLanguage
	 *            the songLanguage to set
	 */
	public void setSongLanguage(String songLanguage) {
		this.songLanguage = songLanguage;
	}

	/**
	 * @return the styles
	 */
	public String getStyles() {
		return styles;
	}

	/**
	 * @param styles
	 *            the styles to set
	 */
	public void setStyles(String styles) {
		this.styles = styles;
	}

	/**
	 * @return the actorName
	 */
	public String getActorName() {
		return actorName;
	}

	/**
	 * @param actorName
	 *            the actorName to set
	 */
	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	/**
	 * @return the actorPy
	 */
	public String getActorPy() {
		return actorPy;
	}

	/**
	 * @param actorPy
	 *            the actorPy to set
	 */
	public void setActorPy(String actorPy) {
		this.actorPy = actorPy;
	}

	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(double price) {
		// Negative, infinite or NaN prices are stored unchanged.
		this.price = price;
	}
	
}
