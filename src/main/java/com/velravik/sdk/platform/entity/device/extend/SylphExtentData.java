/*
 * Extends DeviceExtendData with a group of readings: an int airQuality plus ten double values such
 * as Temperature, Humidity, CO2 and PM25. Fields are public and capitalized, and each getter or
 * setter just reads or writes one of them.
 */
package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.platform.entity.device.DeviceExtendData;

public class SylphExtentData extends DeviceExtendData{
	/**
	 * Every reading defaults to 0 or 0.0, so a value that was never set cannot be told apart from
	 * a real zero reading.
	 */
	public int airQuality;
	public double Humidity;
	public double NO2;
	public double CO;
	public double PM10;
	public double SO2;
	public double O3;
	public double PM25;
	public double Temperature;
	public double CO2;
	public double HCHO;
	
	public int getAirQuality() {
		return airQuality;
	}
	public double getCO() {
		return CO;
	}
	public double getCO2() {
		return CO2;
	}
	public double getHCHO() {
		return HCHO;
	}
	public double getHumidity() {
		return Humidity;
	}
	public double getNO2() {
		return NO2;
	}
	public double getO3() {
		return O3;
	}
	public double getPM10() {
		return PM10;
	}
	public double getPM25() {
		return PM25;
	}
	public double getSO2() {
		return SO2;
	}
	public double getTemperature() {
		return Temperature;
	}
	public void setAirQuality(int airQuality) {
		this.airQuality = airQuality;
	}
	/**
	 * Parameter names differ from the fields only in case, so plain assignment reaches the field
	 * without this.
	 */
	public void setCO(double cO) {
		CO = cO;
	}
	public void setCO2(double cO2) {
		CO2 = cO2;
	}
	public void setHCHO(double hCHO) {
		HCHO = hCHO;
	}
	public void setHumidity(double humidity) {
		Humidity = humidity;
	}
	public void setNO2(double nO2) {
		NO2 = nO2;
	}
	public void setO3(double o3) {
		O3 = o3;
	}
	public void setPM10(double pM10) {
		PM10 = pM10;
	}
	public void setPM25(double pM25) {
		PM25 = pM25;
	}
	public void setSO2(double sO2) {
		SO2 = sO2;
	}
	public void setTemperature(double temperature) {
		Temperature = temperature;
	}
	
	
}
