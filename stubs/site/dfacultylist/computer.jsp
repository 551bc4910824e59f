<html><body><div class="faculty">
<div class="faculty_title"><a href="../dshowfacultydata/c1.jsp">Dr. Imran Ali</a></div>
<div class="faculty_title">Assistant Professor</div>
<div class="faculty_title">imran@amu.example</div>
</div><div class="photos">
<div class="recent_posts_img"><img src="../empphoto/201.jpg" alt=""></div>
</div></body></html>
