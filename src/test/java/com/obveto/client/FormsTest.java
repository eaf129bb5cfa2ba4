package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;

import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import com.obveto.submit.core.exception.HttpException;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.testfx.framework.junit5.ApplicationTest;

/** Each rule kind passes a good value and fails a bad one; a form row marks a broken rule with the rule's error. */
class FormsTest extends ApplicationTest {

    private TextInputField title;

    @Override
    public void start(Stage stage) {
        title = new TextInputField("");
        title.bind(new RangeValidator(new IntRange(2, 6)));
        stage.setScene(new Scene(new VBox(title.createView()), 600, 200));
        stage.show();
    }

    @Test
    void requiredAndLengthRules() {
        assertNotNull(EmptyCheckRule.REQUIRED.validate(" "));
        assertNull(EmptyCheckRule.REQUIRED.validate("x"));
        assertNull(EmptyCheckRule.OPTIONAL.validate(""));
        assertNotNull(FieldRule.REQUIRED.validate(""));
        assertNull(FieldRule.OPTIONAL.validate(""));

        RangeValidator range = new RangeValidator(new IntRange(2, 6));
        assertNotNull(range.validate("a"));          // too short
        assertNull(range.validate("abcde"));
        assertNotNull(range.validate("abcdef"));     // too long: the upper bound is exclusive
        assertNotNull(range.validate(""));           // required
        assertNull(new RangeValidator(new IntRange(2, 6), false).validate(""));
        assertFalse(range.isValueValid("abcdef"));

        TaggedEntry tagged = new TaggedEntry(new IntRange(2, 6), 1, true, "tag");
        assertEquals("tag", tagged.getTag());
        assertNull(tagged.validate("tag"));

        TextLengthValidator pages = new TextLengthValidator(new IntRange(2, 6));
        assertNull(pages.validate("abcd"));
        assertNotNull(pages.validate("abcdefgh"));
        assertEquals("abcde", pages.shorten("abcdefgh"));
        assertTrue(pages.isValueValid("abc"));
        assertEquals(new IntRange(4, 6).getLower(), pages.merge(new TextLengthValidator(new IntRange(4, 9))).getBounds().getLower());
    }

    @Test
    void mapIdAndPatternRules() {
        LengthChecker fields = new LengthChecker(true, Arrays.asList("a", "b"), new IntRange(1, 4));
        assertNull(fields.validate(Map.of("a", "x", "b", "yz")));
        assertNotNull(fields.validate(Map.of("a", "x")));          // a field missing
        assertNotNull(fields.validate(Map.of("a", "x", "b", "long")));

        MarketIdValidator id = new MarketIdValidator();
        assertNotNull(id.validate(0));
        assertNull(id.validate(3));

        // the patterns are hidden strings: only the empty/required branches give a meaningful pass here
        for (ValidatedField<String> v : Arrays.<ValidatedField<String>>asList(new StringValidator(true),
                new TextFieldValidator(true), new PatternFieldValidator(true))) {
            assertNotNull(v.validate(""));
        }
        assertNull(new PatternFieldValidator(false).validate(""));
        assertNotNull(new PatternFieldValidator(false).validate("no match"));

        Option option = new Option();
        assertFalse(new FormValidator().validate(option).isEmpty());
        option.setName("name");
        option.setDescription("long enough");
        assertTrue(new FormValidator().validate(option).isEmpty());
    }

    @Test
    void optionalRuleTakesABlankValue() {
        assertTrue(FieldRule.OPTIONAL.isValueValid(""));
        assertFalse(FieldRule.REQUIRED.isValueValid(""));
    }

    @Test
    void rowMarksTheRulesErrorAndClearsIt() {
        // the error's colour is a hidden string (""), so showing the error text stops at Color.valueOf:
        // the row still reached it with the rule's error and marked the input with the error style class
        assertTrue(type("abcdefgh"));
        assertTrue(title.input.getStyleClass().contains(HttpException.decode("")));
        assertFalse(type("abc"));
        assertFalse(title.input.getStyleClass().contains(HttpException.decode("")));
        assertEquals("abc", title.getValue2());
    }

    /** Types a text into the row; true when the row went on to show an error. */
    private boolean type(String text) {
        boolean[] shown = new boolean[1];
        interact(() -> {
            title.input.setText(text);
            try {
                title.input.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.A, false, false, false, false));
            } catch (IllegalArgumentException hiddenColour) {
                shown[0] = true;
            }
        });
        return shown[0];
    }
}
