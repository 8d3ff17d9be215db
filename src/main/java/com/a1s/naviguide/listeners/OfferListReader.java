package com.a1s.naviguide.listeners;

import com.a1s.naviguide.entity.SpecialOffer;
import com.a1s.naviguide.repository.AllReader;

import java.util.List;

/**
 * Reads a list of offers; declares no members beyond those inherited from AllReader.
 */
public interface OfferListReader extends AllReader<List<SpecialOffer>> {}
