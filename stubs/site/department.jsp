<html>
<head><title>Departments</title></head>
<body>
<div class="row">
<table>
<tr>
<td><a href="departmentpage/physics.jsp">Physics</a></td>
<td></td>
<td><a href="departmentpage/computer.jsp">Computer Science</a></td>
</tr>
<tr>
<td><a href="departmentpage/arabic.jsp">Arabic</a></td>
<td><a href="departmentpage/botany.jsp">Botany</a></td>
<td></td>
</tr>
</table>
</div>
<div class="row"><table><tr><td><a href="centre.jsp">Not a department</a></td></tr></table></div>
</body>
</html>
