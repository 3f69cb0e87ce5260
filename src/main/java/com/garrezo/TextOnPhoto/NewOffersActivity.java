package com.garrezo.TextOnPhoto;

/**
 * The logo's surprise screen of new offers: RecommendedApp's screen under its own title.
 */
public class NewOffersActivity extends RecommendedApp {
}
