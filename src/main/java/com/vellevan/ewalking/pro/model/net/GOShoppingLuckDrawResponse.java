/*
 * Carries the outcome of a draw: remain as text, prize_id, record_id, address_type and
 * default_address_id, all set and read through plain accessors with no checks.
 */
package com.vellevan.ewalking.pro.model.net;

import java.io.Serializable;

public class GOShoppingLuckDrawResponse implements Serializable {

	private int address_type;
	private String default_address_id;
	private String record_id;
	private String remain;
	private int prize_id;

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public int getPrize_id() {
		return prize_id;
	}

	public void setPrize_id(int prize_id) {
		this.prize_id = prize_id;
	}

	/**
	 * toString prints only remain and prize_id; address_type, default_address_id and record_id do
	 * not appear in its output.
	 */
	@Override
	public String toString() {
		return "GOShoppingLuckDrawResponse{" +
				"remain='" + remain + '\'' +
				", prize_id=" + prize_id +
				'}';
	}

	public int getAddress_type() {
		return address_type;
	}

	public void setAddress_type(int address_type) {
		this.address_type = address_type;
	}

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public String getDefault_address_id() {
		return default_address_id;
	}

	public void setDefault_address_id(String default_address_id) {
		this.default_address_id = default_address_id;
	}
}
