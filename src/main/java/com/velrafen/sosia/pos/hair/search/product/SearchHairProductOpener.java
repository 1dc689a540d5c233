/*
 * Declares three callbacks, each receiving an Integer index and a chosen Product, Course or
 * ConsumptionCourse; implementers decide how to store them.
 */
package com.velrafen.sosia.pos.hair.search.product;

import com.velrafen.sosia.pos.hair.data.account.ConsumptionCourse;
import com.velrafen.sosia.pos.hair.data.account.Course;
import com.velrafen.sosia.pos.products.Product;

public interface SearchHairProductOpener {

	/**
	 * Boxed Integer lets callers pass null; implementers define its handling.
	 */
	public void addSelectedProduct(Integer index, Product product);

	public void addSelectedCourse(Integer index, Course course);

	public void addSelectedConsumptionCourse(Integer index, ConsumptionCourse consumptionCourse);
}
