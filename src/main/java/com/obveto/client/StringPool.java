package com.obveto.client;

import java.io.IOException;

public class StringPool {
    private static final int CHUNK_STRING_POOL = 0x1C0001;
    private int[] stringOffsets;
    private int[] styleOffsets;
    private int[] stringData;
    private int[] styleData;

    private static final int readUnsignedShort( int[] resource, int resPosition )
    {
        int
                unitPosition = resPosition % 4;
        int
                unitIndex = resPosition / 4;

        int
                resUnit = resource[ unitIndex ];
        if( unitPosition / 2 == 0 ){
            return resUnit & 0xffff;
        }
        else {
            return resUnit >>> 16;
        }
    }

    /// Applies the stylespans in this string pool to the string, creating a new marked up string.
    /// @param  stringIndex  The 0-indexed index of the string raw string value to add spans to
    /// @return A markup'd rich text string for the provided stringIndex
    public String applyStyleSpans( int stringIndex )
    {
        String baseString = getString( stringIndex );
        if (baseString == null){
            return baseString;
        }

        int[] spans = getStyleSpans( stringIndex );
        if( spans == null ){
            // no spans to apply, simply return the string
            return baseString;
        }

        final int baseStringSz = baseString.length();

        int initialBuilderCapacity = baseStringSz + 32;
        final StringBuilder workBuffer = new StringBuilder( initialBuilderCapacity );
        // position of last part of string copied over
        int baseStringProgress = 0;

        // process until we run out of spans to apply that fit in the baseString reading space
        while( true )
        {
            // scan through the spans to determine which one is next
            int nextSpanIndex = -1; // offset in the spans array of the next span to apply
            int nextSpanIndexStringPosition = -1; // position in the string of the next span to apply
            {
                int spanLimit = spans.length / 3;

                for( int spanIndex = 0; spanIndex != spanLimit; ++spanIndex ) {
                    int spanOffset = spanIndex * 3 + 1;
                    int stringPosition = spans[ spanOffset ];
                    if( stringPosition == -1 ){
                        continue; // skip spans marked for deletion
                    }
                    else {
                        if( nextSpanIndexStringPosition == -1 || spans[ spanOffset ] < nextSpanIndexStringPosition )
                        {
                            nextSpanIndex = spanOffset - 1;
                            nextSpanIndexStringPosition = spans[ spanOffset ];
                        }
                    }
                }

                // if no span is left then the stop point is the string length
                nextSpanIndexStringPosition = ( nextSpanIndex != -1 ) ? spans[ nextSpanIndex + 1 ] : baseString.length();
            }

            // before processing any span detect if previous spans should be shut down
            {
                int spanIndex = 0;
                int spanLimit = spans.length;
                while( spanIndex != spanLimit )
                {
                    int spanFinishPosition = spans[ spanIndex + 2 ];

                    if( spanFinishPosition == -1 ){
                        ; // skip span thats marked for deletion
                    }
                    else
                    {
                        if( spanFinishPosition < nextSpanIndexStringPosition )
                        {
                            // copy ( the last position of the previous replacement, the current string position ] substring over
                            if( baseStringProgress <= spanFinishPosition ) // skip potentially replacing same section
                            {
                                workBuffer.append( baseString, baseStringProgress, ( spanFinishPosition + 1 ) );
                                baseStringProgress = spanFinishPosition + 1;
                            }

                            // mark the span as clear to skip future processing
                            spans[ spanIndex + 2 ] = -1;

                            // the tag is just the name of the span ( no arguments )
                            int spanNameOffset = spans[ spanIndex ];
                            String spanName = getString( spanNameOffset );

                            // write the close span tag tag and name to the buffer
                            workBuffer
                                    .append('<')
                                    .append('/')
                                    .append( spanName )
                                    .append('>');
                        }
                    }
                    spanIndex += 3;
                }
            }

            if( baseStringProgress < nextSpanIndexStringPosition ){
                workBuffer.append( baseString, baseStringProgress, nextSpanIndexStringPosition );
                baseStringProgress = nextSpanIndexStringPosition;
            }

            if( nextSpanIndex == -1 ){
                break;
            }
            else
            {
                // apply the next span over the string
                int spanStartOffset = spans[ nextSpanIndex ];
                String spanName = getString( spanStartOffset );
                workBuffer
                        .append('<')
                        .append( spanName )
                        .append('>');

                // mark the span active as done
                spans[ nextSpanIndex + 1 ] = -1;
            }
        }

        // return the stringbuilder work buffer as a real string
        return workBuffer.toString();
    }

    public int indexOfString( String needle )
    {
        // finds the stringPoolIndex of the first string case sensitive string equal to the string provided

        if( needle == null )
            return -1; // not found

        final int limit = stringOffsets.length;
        int stringIndex = 0;
        while( stringIndex != limit )
        {
            int offset = stringOffsets[ stringIndex ];

            // check if the utf16 length prepending the string matches the supplied needle
            int utf16length = readUnsignedShort( stringData, offset );
            if( utf16length != needle.length() ){
                ;
            }
            else {
                int compareOffset = offset;
                // compare the string case sensitive character by character
                int needleIndex = 0;
                while( true )
                {
                    if( needleIndex == utf16length ){
                        break;
                    }

                    compareOffset += 2; // <- move to next char
                    if( needle.charAt( needleIndex ) != readUnsignedShort( stringData, compareOffset ) ){
                        break;
                    }
                    ++needleIndex;
                }

                if( needleIndex == utf16length ){
                    return stringIndex;
                }
            }
            ++stringIndex;
        }
        return -1; // if we make it this far no suitable string match could be found
    }

    public static StringPool read( DataStreamReader resource ) throws IOException {
        HeaderVerifier.verifyHeader( resource, CHUNK_STRING_POOL );
        int
                chunkSz = resource.readInt();
        int
                stringCount = resource.readInt();
        int
                styleCount = resource.readInt();
        // skipped header field
        resource.readInt();
        int
                stringsStart = resource.readInt();
        int
                stylesStart = resource.readInt();

        StringPool
                pool = new StringPool();
        pool.stringOffsets = resource.readIntArray( stringCount );
        if( styleCount != 0 ){
            pool.styleOffsets = resource.readIntArray( styleCount );
        }

        // read in the string data
        {
            int dataSz = (stylesStart==0)?chunkSz:stylesStart;
            dataSz -= stringsStart;
            if( ( dataSz % 4 )!=0 ) {
                throw new IOException( StatusMessages.decode("") + dataSz + NamedTimestamp.unscramble("") );
            }
            pool.stringData = resource.readIntArray( dataSz / 4 );
        }

        if( stylesStart != 0 )
        {
            int styleSz = chunkSz - stylesStart;
            if( ( styleSz % 4 ) != 0 ) {
                throw new IOException( StatusMessages.decode("") + styleSz + NamedTimestamp.unscramble("") );
            }
            pool.styleData = resource.readIntArray( styleSz / 4 );
        }

        return pool;
    }

    private StringPool()
    {
    }

    public CharSequence getCharSequence( int stringIndex )
    {
        return getString( stringIndex );
    }

    public String getString( int stringIndex )
    {
        if( stringIndex < 0 || stringOffsets == null || stringIndex >= stringOffsets.length ){
            return null; // out of range
        }
        else
        {
            int stringPos = ( stringOffsets[ stringIndex ] );

            // length of string starts at offset, u16 at a time ( in utf16 )
            int
                    len = readUnsignedShort( stringData, stringPos );
            char[] chars = new char[ len ];

            int curPos = stringPos;
            while( true )
            {
                if( len == 0 )
                {
                    return String.copyValueOf( chars );
                }

                curPos += 2;

                char ch = (char)( readUnsignedShort( stringData, curPos ) );
                chars[ chars.length - len ] = ch;

                len--;
            }
        }
    }

    private int[] getStyleSpans( int stringIndex )
    {
        if( styleOffsets == null || styleData == null || stringIndex >= styleOffsets.length )
        {
            // string has no spans, return null for none
            return null;
        }
        else
        {
            int[] spansArray = null;

            // get the offset to the beginning of the spans for this string
            int spanBegin = ( styleOffsets[ stringIndex ] );

            // get the offset to the end of the spans for this string
            int spanEnd;
            int spanCount = 0; // count spans encountered
            {
                int idx = spanBegin / 4; // byte offset to int index
                spanEnd = idx;
                while( true )
                {
                    if( spanEnd >= styleData.length ){
                        break; // reached the end of the spans array
                    }

                    if( styleData[ spanEnd ] == -1 ){
                        break; // found the end of the spans, entries between should be a multiple of 3
                    }
                    else {
                        ++spanCount;
                    }
                    ++spanEnd;
                }
            }
            if( spanCount == 0 || ( spanCount % 3 ) != 0 ){
                return null; // no spans or extra items that don't fit the span format
            }
            else
            {
                spansArray = new int[ spanCount ];
                int idx = 0;
                for( int spansIndex = spanBegin / 4; spansIndex < styleData.length; ++spansIndex )
                {
                    if( styleData[spansIndex] == -1 ){
                        break;
                    }
                    else{
                        spansArray[ idx++ ] = styleData[ spansIndex ];
                    }
                }
            }
            return spansArray;
        }
    }

    public int size()
    {
        if( stringOffsets == null ){
            return( 0 );
        }
        else {
            return( stringOffsets.length );
        }
    }

}
