/*
 * Wraps TextBuffer so that, for type 2, the buffer always reports its full capacity as its length.
 * Unused cells hold paddingChar, and deleting writes padding in place instead of shifting later
 * characters. For other types the cells are filled with padding on clear, but length starts at 0
 * and editing is left to the base buffer. Both constructors end by calling clear(), so the array
 * is filled before first use.
 */
package com.welvitro.mobile.train;

/**
 * Text buffer with a field type. Type 2 keeps the buffer padded to its full
 * length with the padding character; type 1 is rejected by the constructor.
 */
public class PaddedTextField extends TextBuffer
    {

    public PaddedTextField(byte field_type,int max_length)
        {
        // The default padding is a space for type 2 and '\0' for any other type.
        this(field_type,max_length,field_type == 2 ? ' ' : '\0');
        }

    public PaddedTextField(byte field_type,int max_length,char padding_char)
        {
        super(max_length);
        if (field_type == 1)
        	throw new RuntimeException();
        type = field_type;
        paddingChar = padding_char;
        // clear() reads both type and paddingChar, so it must run after they are assigned.
        clear();
        }


    @Override
    public boolean insertChar(char c, boolean hide)
        {
        if (type == 1)
            return false;
        else
            {
            if (type == 2)
            	return super.insertChar(c,false);
            else
            	return super.insertChar(c, hide);
        }}

        public boolean isValid()
			{
			return true;
			}


        @Override
        public boolean isAllowedAt(int pos)
            {
            boolean status = true;

            if (type == 1)
                {
                if (pos != 0)
                    status = false;
            	}
            else
            	{
                status = super.isAllowedAt(pos);
            	}

            return status;
            }


        public void clear()
            {
            if (type == 1)
            	return;

            // The whole array is filled, not just up to length; type 2 then reports full length
            // (max_length 8 gives length 8 of padding), others report 0, and the caret returns to
            // the start.
            for (int i=0;i<chars.length;i++)
                chars[i] = this.paddingChar;

            this.length = type == 2 ? chars.length : 0;
			caret=0;
            }


        @Override
        public int getCaretPosition()
            {
            if (type == 1)
                return 0;
            else
                return super.getCaretPosition();
            }


        @Override
        public boolean moveCaretLeft()
            {
            if (type == 1)
                return false;
            else
                return super.moveCaretLeft();
            }


        @Override
        public boolean moveCaretRight()
            {
            if (type == 1)
                return false;
            else
                return super.moveCaretRight();
            }


        @Override
        public boolean backspace()
            {
            if (type == 1)
                return false;
            else
                return super.backspace();
            }


        @Override
        public boolean deleteAtCaret()
            {
			boolean result = false;
            if (type == 1)
				return false;

            // A caret outside [0, length) deletes nothing and returns false.
            if (this.caret < 0 || this.caret >= this.length)
            	return false;

            if (type == 2)
	            {
                // Type 2 blanks the cell in place, so following characters do not move and length
                // stays at capacity.
                chars[this.caret] = paddingChar;
				result = true;
		        }
	        else
				result = super.deleteAtCaret();

			return result;
            }


        @Override
        public void setText(String inputText)
            {
            if (type == 1)
            	{
                chars = inputText.toCharArray();
                length = chars.length;
            	}
            else
            	{
                // After the base copy, the caret is always put back at position 0.
                super.setText(inputText);
                caret=0;

                if (type == 2)
                	{
            		// Cells past the input are padded; for example, capacity 6 with "ab" pads
            		// cells 2 to 5 and reports length 6.
            		for (int i=inputText.length();i<chars.length;i++)
		                chars[i] = paddingChar;

					length = chars.length;
                	}
            }}


		/**
		 * Fixed at construction, and checked by every override to choose its behaviour.
		 */
		protected final byte type;
		public char paddingChar = ' ';
    }
