/*
 * Charge receipt with public fields and matching getters and setters, which are the only way it
 * gets filled. Its JsonParseInterface hooks are stubs, so it takes no part in JSON building or
 * parsing. toString prints every field and shows game_server_id under the label server_id.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONObject;

/**
 * 计费请求回执
 */
public class ChargeResult extends JsonParseInterface {

	public String order_number;
	public String goods_id;
	public String notify;
	public String goodsDesc;
	public String game_server_id;
	/**
	 * rate stays 0 unless a caller sets it.
	 */
	public int rate = 0;
	public String goods_name;
	public String player_id;
	public String money;
	public String number;


	public ChargeResult() {

	}

	/**
	 * Always returns null, so no JSON is ever built from a receipt.
	 */
	@Override
	public JSONObject buildJson() {
		return null;
	}

	/**
	 * Does nothing: a JSON object passed here leaves every field unchanged.
	 */
	@Override
	public void parseJson(JSONObject json) {

	}

	/**
	 * Returns null where the other entities return a fixed short name.
	 */
	@Override
	public String getShortName() {
		return null;
	}
	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getGame_server_id() {
		return game_server_id;
	}

	/**
	 * The parameter is named server_id but is stored in game_server_id.
	 */
	public void setGame_server_id(String server_id) {
		this.game_server_id = server_id;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return "ChargeResult [order_number=" + order_number + ", goods_id="
				+ goods_id + ", notify=" + notify + ", goodsDesc="
				+ goodsDesc + ", server_id=" + game_server_id + ", rate=" + rate
				+ ", goods_name=" + goods_name + ", player_id=" + player_id + ", money=" + money + ", number=" + number +"]";
	}
}
