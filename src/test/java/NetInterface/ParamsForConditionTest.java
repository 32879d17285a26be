/*
 * Pins the exact text of ParamsForCondition.toString. An unset ConditionField and an empty Order
 * both print as [], a pair prints as {'key':'value'}, and the space before the comma after
 * PageIndex is kept.
 */
package NetInterface;

import static org.junit.Assert.assertEquals;

import Entity.ParamsForWebSoap;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class ParamsForConditionTest {

	@Test
	public void anEmptyOrderListWritesAnEmptyOrder() {
		ParamsForCondition condition = new ParamsForCondition();
		condition.setPageSize(20);
		condition.setPageIndex(1);
		condition.setOrder(new ArrayList<ParamsForWebSoap>());
		condition.setSelectField("");
		// ConditionField is never set here yet still prints [].
		assertEquals("{PageSize:20,PageIndex:1 ,ConditionField:[],Order:[],SelectField:''}", condition.toString());

		condition.setConditionField(Collections.singletonList(new ParamsForWebSoap("ShopID", "S01")));
		assertEquals("{PageSize:20,PageIndex:1 ,ConditionField:[{'ShopID':'S01'}],Order:[],SelectField:''}", condition.toString());
	}
}
